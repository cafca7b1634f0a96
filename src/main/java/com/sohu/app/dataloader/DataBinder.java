package com.sohu.app.dataloader;

/**
 * Both callers in DataLoader call bind only with non-null data.
 */
public interface DataBinder {
	public void bind(Object ui, byte[] data);
}
