package com.talletor.merchandise.models;

import java.io.Serializable;

/**
 * Element type of Products.SizesAvailable. It travels inside Products in Bundles, so it is
 * Serializable; nothing reads its contents.
 */
public class SizeAvailable implements Serializable {
}
