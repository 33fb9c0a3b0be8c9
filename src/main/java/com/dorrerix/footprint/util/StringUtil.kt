package com.dorrerix.footprint.util

/**
 * 拼接h5页面链接
 */
fun getH5PathString(h5: String, path: String) = "${h5}?path=${path}"
