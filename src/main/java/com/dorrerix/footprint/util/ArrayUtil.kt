/*
 * Extension helpers that split a list into fixed-size chunks or copy it into an ArrayList.
 */
package com.dorrerix.footprint.util

import java.util.ArrayList

fun <T> List<T>.groupByNum(num: Int): Map<Int, List<T>> {
  val integer = size / num
  val map: MutableMap<Int, List<T>> = mutableMapOf()
  for (i in 1..integer) map[i - 1] = subList((i - 1) * num, i * num)
  // The leftover tail gets its own key: with size 7 and num 3, key 2 holds index 6 only.
  if (size % num != 0) map[integer] = subList(integer * num, size)
  return map
}

fun <T> List<T>.toArrayList(): ArrayList<T> {
  val list = ArrayList<T>()
  for (t in this) {
    list.add(t)
  }
  return list
}
