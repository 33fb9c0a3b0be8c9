/*
 * Narrows the builder type so size and padding chain only after points.
 */
package com.calraro.map

class Bounds : CameraStateBuilder()
