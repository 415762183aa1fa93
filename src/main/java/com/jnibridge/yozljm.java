/*
 * Declares a large set of static native entry points taking and returning strings, ints and
 * booleans, and relays results back to Java through one registered callback. Two plain Java
 * methods read the shared static listener and forward either an int code or a load notice to it,
 * doing nothing while no listener is set. Calling any native method before its native
 * implementation is bound throws UnsatisfiedLinkError.
 */
package com.jnibridge;

public final class yozljm {
	/**
	 * Named result codes covering 0 through 8, which a caller can compare against the value handed
	 * to onResult.
	 */
	public static final int CODE_0 = 0;
	public static final int CODE_1 = 1;
	public static final int CODE_2 = 2;
	public static final int CODE_3 = 3;
	public static final int CODE_4 = 4;
	public static final int CODE_5 = 5;
	public static final int CODE_6 = 6;
	public static final int CODE_7 = 7;
	public static final int CODE_8 = 8;
	/**
	 * Only one listener is held at a time, shared by both dispatch methods.
	 */
	private static Callback2 listener;

	/**
	 * The private constructor keeps the all-static class from being instantiated.
	 */
	private yozljm() {
	}

	public static native int BKEPIk(String text);

	public static native String BQVhS(String text);

	public static native int DMEvC(String text);

	public static native String EHPemOVYGopnR(String text);

	/**
	 * Forwards the int code unchanged to the current listener's onResult, so values outside 0 to 8
	 * pass through as well.
	 */
	public static void EbNMJtIxLYIrEhove(int code) {
		// Reading the field once into a local makes the null check and the call use the same
		// reference, even if setListener swaps the field in between.
		Callback2 callback = listener;
		if (callback != null)
			callback.onResult(code);
	}

	public static native void FZwvxs(String text);

	public static native boolean HRDvyDwxCjHFGYUBnGN(String first, String second);

	public static native void JvNpeQ(int value, String text);

	public static native int MnewNuVAR(String text, int first, int second);

	public static native boolean NJibRgdEz();

	public static native void NUjUTbPVtUHkXoK(String text);

	public static native int OKrKymEUAHBgGpYPhd();

	public static native void OmzHoEHNdJMHriLdDUf(int first, int second);

	public static native void PVQibUb(String text);

	public static native void QIhvUNClA(int first, int second);

	public static native void QdfkuNwVYUwL(String text);

	public static native void QeSExVAzC(String text);

	public static native boolean RdCLdK(String text, int value);

	public static native void RfvALV(boolean value);

	public static native boolean SMmSOAHUXbCyDcRhIL();

	public static native void SZrBsIkpm();

	public static native void UelVxvKNYWF(String text);

	public static native boolean VKqeqgfOKqsszn(String text);

	public static native String VYfvVMvHJeEGswlSMb(String text, int first, int second,
			int third, int fourth, int fifth);

	public static native void cuzOiGwQ(String text, int first, int second, int third,
			int fourth);

	public static native boolean fMIjpEfI(String text);

	public static native boolean fTfqJmQDDU();

	public static native String fhjepNDSzJgGHteu(String text);

	public static native void flvwfVocu(int first, int second);

	public static native void gLrcmBT(int first, int second, int third);

	public static native void gRespgMfMJpYoTDmsI(int value);

	public static native void hDeGgfHVcgdubsn(int value);

	public static native void hReCout(int value);

	public static native void iuBkvzks();

	public static native boolean jARmUl(String text);

	public static native boolean jwduSSWUh(String text);

	public static native int kVeFJh();

	public static native String kbXO(String first, String second);

	public static native boolean khYTtemFUDrXdXVDAc(String text);

	public static native void lPgFNcNezXddjxKky();

	public static native boolean mJEKoG(String text);

	public static native void mgevWeVPPWEHBHB();

	public static native void oQwmm();

	/**
	 * Replaces any earlier listener; passing null makes both dispatch methods do nothing.
	 */
	public static void setListener(Callback2 callback) {
		listener = callback;
	}

	public static native boolean pNrOARbduUbpNj(String text);

	public static native int petfUP();

	public static native void qIAHPY(String text);

	public static native int sThB();

	public static native String vQbcSri(String text);

	public static native void vWikxh(String text);

	public static native String wDeLO(String text);

	public static native void wLTsMqgYuIdrPRMumki(int first, int second, int third,
			String text);

	public static native void xZTGVPlztstNXEvey(int first, int second, int third);

	/**
	 * Signals onLoaded to the current listener, following the same read-once and skip-on-null
	 * pattern as the result dispatch.
	 */
	public static void xnPXqveVdK() {
		Callback2 callback = listener;
		if (callback != null)
			callback.onLoaded();
	}

	public static native void yjEBPhZSj(String text, int first, int second);

	public static native void zYhuxhgTrNooXl(String text);

	public static native void zrRJWiKbxiGGkHpB(int first, int second);

	public static interface Callback2 {
		public abstract void onResult(int code);

		public abstract void onLoaded();
	}

}
