/*
 * Holds a single public String field, images, with no methods or checks.
 */
package com.quavavia.drukpay.model;

public class ImagesList {
  public String images;
}
