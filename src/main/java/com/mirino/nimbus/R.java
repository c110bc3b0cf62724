package com.mirino.nimbus;

public final class R {


    private R() {}

}
