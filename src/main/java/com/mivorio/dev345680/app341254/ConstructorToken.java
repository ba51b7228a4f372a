/*
 * Final class with a private constructor, reachable only through the package-private byte
 * constructor, which ignores its argument.
 */
package com.mivorio.dev345680.app341254;

public final class ConstructorToken {
	private ConstructorToken() {
	}

	ConstructorToken(byte b) {
		this();
	}
}
