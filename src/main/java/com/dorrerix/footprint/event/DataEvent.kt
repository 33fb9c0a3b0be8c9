/*
 * Event with one mutable flag, isImportData, which defaults to false.
 */
package com.dorrerix.footprint.event

class DataEvent(var isImportData:Boolean=false) {

}
