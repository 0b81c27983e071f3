/*
 * Mutable holder for one value of type T, read and replaced through getValue and setValue.
 */
package com.zenvinia.onecar.base.dialog;

class StrongReference<T> {

	private T value;

	public StrongReference(final T value) {
		this.value = value;
	}

	public final void setValue(T value) {
		this.value = value;
	}

	public final T getValue() {
		return this.value;
	}
}
