/*
 * Immutable event holding a single integer id, fixed at construction.
 */
package com.dorrerix.footprint.event

class AddressDeleteEvent(val id:Int)
