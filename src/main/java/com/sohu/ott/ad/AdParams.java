/*
 * Mutable holder of ad request values, six integers and two strings, read and written directly as
 * fields.
 */
package com.sohu.ott.ad;

public class AdParams {
    public int al;
    public int vid;
    public int du;
    public int vc;
    public int ar;
    public int qt;
    public String gid;
    public String site;
}
