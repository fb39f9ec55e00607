/*
 * Mutable data holder pairing a clientid with default-valued int and float fields; it has no
 * methods.
 */
package com.pelvolin.tkwar;

public class chatuser {
	String clientid;
	int tkid=1;
	int paoid=1;
	int tklv=1;
	int tkhp=0;
	int tkzhp=0;
	int userlv=1;
	float mx=0;
	float my=0;
	float tkrot=0;
	float paorot=0;
}
