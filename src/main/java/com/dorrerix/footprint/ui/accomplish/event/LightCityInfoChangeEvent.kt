/*
 * An empty marker class with no fields, members or constructor arguments.
 */
package com.dorrerix.footprint.ui.accomplish.event

class LightCityInfoChangeEvent //城市信息点亮发生变更
