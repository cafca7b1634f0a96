/*
 * Callback through which loaded bytes are handed to the requesting UI object.
 */
package com.sohu.app.dataloader;

public interface DataBinder<T> {
	public void bind(T ui, byte[] data);
}
