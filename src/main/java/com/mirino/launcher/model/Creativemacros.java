/*
 * Jackson binding for the creativemacros object of a creative. Upper-case JSON keys such as TITLE,
 * DESC and IMAGE50X50 map to lower-case Java fields, and every field holds a string. Each field
 * has a getter and a setter tagged with the same key, so reading and writing use identical names.
 * Unknown keys are skipped on reading and null fields are left out on writing, so an object with
 * only TITLE set serializes to a single-key object.
 */
package com.mirino.launcher.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Creativemacros {

    /**
     * The annotation, not the Java name, decides the JSON key; renaming the field alone leaves the
     * mapping unchanged.
     */
    @JsonProperty("AUTHOR")
    private String author;
    /**
     * CLICKURL and DEFAULTURL are stored as raw strings; nothing here checks that they parse as
     * URLs.
     */
    @JsonProperty("CLICKURL")
    private String clickurl;
    @JsonProperty("DEFAULTURL")
    private String defaulturl;
    @JsonProperty("DESC")
    private String desc;
    /**
     * DESC300 is a key separate from DESC; the two are filled independently and neither is derived
     * from the other.
     */
    @JsonProperty("DESC300")
    private String desc300;
    /**
     * Each IMAGE key maps to a field named after the key in lower case, e.g. IMAGE1198X627 to
     * image1198x627.
     */
    @JsonProperty("IMAGE1198X627")
    private String image1198x627;
    @JsonProperty("IMAGE140X105")
    private String image140x105;
    @JsonProperty("IMAGE140X140")
    private String image140x140;
    @JsonProperty("IMAGE180X100")
    private String image180x100;
    @JsonProperty("IMAGE180X250")
    private String image180x250;
    @JsonProperty("IMAGE200X200")
    private String image200x200;
    @JsonProperty("IMAGE267X200")
    private String image267x200;
    @JsonProperty("IMAGE382X200")
    private String image382x200;
    /**
     * Fields follow the string order of the keys, which is why IMAGE50X50 comes after
     * IMAGE382X200.
     */
    @JsonProperty("IMAGE50X50")
    private String image50x50;
    @JsonProperty("IMAGE60X90")
    private String image60x90;
    @JsonProperty("IMAGE627X627")
    private String image627x627;
    @JsonProperty("IMAGE800X288")
    private String image800x288;
    @JsonProperty("IMAGE836X627")
    private String image836x627;
    @JsonProperty("IMAGE90X60")
    private String image90x60;
    @JsonProperty("IMAGE90X90")
    private String image90x90;
    @JsonProperty("IMAGE990X40")
    private String image990x40;
    /**
     * TITLE is the last key; adding a new key needs a field, a getter and a setter, all carrying
     * the same annotation value.
     */
    @JsonProperty("TITLE")
    private String title;

    /**
     * Getters return null for any key absent from the parsed JSON, because no field has a default
     * value.
     */
    @JsonProperty("AUTHOR")
    public String getAuthor() {
        return author;
    }

    @JsonProperty("CLICKURL")
    public String getClickurl() {
        return clickurl;
    }

    @JsonProperty("DEFAULTURL")
    public String getDefaulturl() {
        return defaulturl;
    }

    @JsonProperty("DESC")
    public String getDesc() {
        return desc;
    }

    @JsonProperty("DESC300")
    public String getDesc300() {
        return desc300;
    }

    /**
     * Image getters return exactly the string found under the key, with no fallback to another
     * size when it is missing.
     */
    @JsonProperty("IMAGE1198X627")
    public String getImage1198x627() {
        return image1198x627;
    }

    @JsonProperty("IMAGE140X105")
    public String getImage140x105() {
        return image140x105;
    }

    @JsonProperty("IMAGE140X140")
    public String getImage140x140() {
        return image140x140;
    }

    @JsonProperty("IMAGE180X100")
    public String getImage180x100() {
        return image180x100;
    }

    @JsonProperty("IMAGE180X250")
    public String getImage180x250() {
        return image180x250;
    }

    @JsonProperty("IMAGE200X200")
    public String getImage200x200() {
        return image200x200;
    }

    @JsonProperty("IMAGE267X200")
    public String getImage267x200() {
        return image267x200;
    }

    @JsonProperty("IMAGE382X200")
    public String getImage382x200() {
        return image382x200;
    }

    @JsonProperty("IMAGE50X50")
    public String getImage50x50() {
        return image50x50;
    }

    @JsonProperty("IMAGE60X90")
    public String getImage60x90() {
        return image60x90;
    }

    @JsonProperty("IMAGE627X627")
    public String getImage627x627() {
        return image627x627;
    }

    @JsonProperty("IMAGE800X288")
    public String getImage800x288() {
        return image800x288;
    }

    @JsonProperty("IMAGE836X627")
    public String getImage836x627() {
        return image836x627;
    }

    @JsonProperty("IMAGE90X60")
    public String getImage90x60() {
        return image90x60;
    }

    @JsonProperty("IMAGE90X90")
    public String getImage90x90() {
        return image90x90;
    }

    @JsonProperty("IMAGE990X40")
    public String getImage990x40() {
        return image990x40;
    }

    @JsonProperty("TITLE")
    public String getTitle() {
        return title;
    }

    /**
     * Setters accept null. Under NON_NULL inclusion, a value set to null here drops its key from
     * serialized output.
     */
    @JsonProperty("AUTHOR")
    public void setAuthor(String author) {
        this.author = author;
    }

    @JsonProperty("CLICKURL")
    public void setClickurl(String clickurl) {
        this.clickurl = clickurl;
    }

    @JsonProperty("DEFAULTURL")
    public void setDefaulturl(String defaulturl) {
        this.defaulturl = defaulturl;
    }

    @JsonProperty("DESC")
    public void setDesc(String desc) {
        this.desc = desc;
    }

    @JsonProperty("DESC300")
    public void setDesc300(String desc300) {
        this.desc300 = desc300;
    }

    /**
     * Setting one image field does not affect the others; each key is written only if its own
     * field is non-null.
     */
    @JsonProperty("IMAGE1198X627")
    public void setImage1198x627(String image1198x627) {
        this.image1198x627 = image1198x627;
    }

    @JsonProperty("IMAGE140X105")
    public void setImage140x105(String image140x105) {
        this.image140x105 = image140x105;
    }

    @JsonProperty("IMAGE140X140")
    public void setImage140x140(String image140x140) {
        this.image140x140 = image140x140;
    }

    @JsonProperty("IMAGE180X100")
    public void setImage180x100(String image180x100) {
        this.image180x100 = image180x100;
    }

    @JsonProperty("IMAGE180X250")
    public void setImage180x250(String image180x250) {
        this.image180x250 = image180x250;
    }

    @JsonProperty("IMAGE200X200")
    public void setImage200x200(String image200x200) {
        this.image200x200 = image200x200;
    }

    @JsonProperty("IMAGE267X200")
    public void setImage267x200(String image267x200) {
        this.image267x200 = image267x200;
    }

    @JsonProperty("IMAGE382X200")
    public void setImage382x200(String image382x200) {
        this.image382x200 = image382x200;
    }

    @JsonProperty("IMAGE50X50")
    public void setImage50x50(String image50x50) {
        this.image50x50 = image50x50;
    }

    @JsonProperty("IMAGE60X90")
    public void setImage60x90(String image60x90) {
        this.image60x90 = image60x90;
    }

    @JsonProperty("IMAGE627X627")
    public void setImage627x627(String image627x627) {
        this.image627x627 = image627x627;
    }

    @JsonProperty("IMAGE800X288")
    public void setImage800x288(String image800x288) {
        this.image800x288 = image800x288;
    }

    @JsonProperty("IMAGE836X627")
    public void setImage836x627(String image836x627) {
        this.image836x627 = image836x627;
    }

    @JsonProperty("IMAGE90X60")
    public void setImage90x60(String image90x60) {
        this.image90x60 = image90x60;
    }

    @JsonProperty("IMAGE90X90")
    public void setImage90x90(String image90x90) {
        this.image90x90 = image90x90;
    }

    @JsonProperty("IMAGE990X40")
    public void setImage990x40(String image990x40) {
        this.image990x40 = image990x40;
    }

    /**
     * Like every setter above, it is annotated with the JSON key so that Jackson uses it when
     * reading TITLE.
     */
    @JsonProperty("TITLE")
    public void setTitle(String title) {
        this.title = title;
    }

}
