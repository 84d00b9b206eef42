package com.fenredex.spritesheet;

import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

/**
 * Group is a mesh container.
 */
public class Group extends Mesh {

	/**
	 * Children draw in insertion order. With z at 0 and a LEQUAL depth test, later children paint
	 * over earlier ones.
	 */
	private final Vector<Mesh> children = new Vector<Mesh>();

	/**
	 * Adds a child mesh at the specified index.
	 */
	public void add(int index, Mesh child) {
		// Index must be between 0 and size, or Vector throws.
		children.add(index, child);
	}

	/**
	 * Adds a child mesh at the last index.
	 */
	public boolean add(Mesh child) {
		return children.add(child);
	}

	/**
	 * Clears child meshes.
	 */
	public void clear() {
		children.clear();
	}

	@Override
	public void draw(GL10 gl) {

		final int len = children.size();
		for (int i = 0; i < len; ++i) {
			
			children.get(i).draw(gl);
		}
	}

	/**
	 * Returns a child mesh at the specified index.
	 */
	public Mesh get(int index) {
		return children.get(index);
	}

	/**
	 * Removes a child mesh at the specified index.
	 */
	public Mesh remove(int index) {
		return children.remove(index);
	}

	/**
	 * Removes a child mesh that is equals to the specified mesh.
	 */
	public boolean remove(Object child) {
		return children.remove(child);
	}

	/**
	 * Returns the size of child meshes.
	 */
	public int size() {
		return children.size();
	}
}
