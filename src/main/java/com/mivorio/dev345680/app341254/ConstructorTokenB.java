/*
 * Final class whose private constructor is reachable only through the package-private byte
 * constructor, which ignores its argument.
 */
package com.mivorio.dev345680.app341254;

public final class ConstructorTokenB {

	private ConstructorTokenB() {

	}

	ConstructorTokenB(byte b) {
		this();
	}
}
