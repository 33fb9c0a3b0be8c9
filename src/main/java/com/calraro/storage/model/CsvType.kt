/*
 * Two enum constants, Location and Sports, naming the kinds of CSV data.
 */
package com.calraro.storage.model

enum class CsvType {
    Location,
    Sports
}
