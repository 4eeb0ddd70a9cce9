/*
 * Pairs a base64-encoded string with an int position; position is declared after its accessors,
 * which Java allows, and reads 0 until set.
 */
package com.brivetec.yyfenqi.bean;

public class PhotoInfo {
    private String base64Code;

    public String getBase64Code() {
        return base64Code;
    }

    public void setBase64Code(String base64Code) {
        this.base64Code = base64Code;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    private int position;
}
