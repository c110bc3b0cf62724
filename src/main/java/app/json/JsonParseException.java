/*
 * Exception that stores a location object passed alongside its message.
 */
package app.json;

import v7.l_2;

public class JsonParseException extends v7.h_2
{

    protected final l_2 location;

    public JsonParseException(v7.i_2 p, l_2 loc, String msg)
    {
        super(p, msg);
        this.location = loc;
    }

}
