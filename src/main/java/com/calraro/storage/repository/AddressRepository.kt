/*
 * Declares suspend operations for reading, inserting, updating, counting and deleting
 * AddressEntity records keyed by Int ids, so every call must run inside a coroutine.
 */
package com.calraro.storage.repository

import com.calraro.storage.entity.AddressEntity

interface AddressRepository {
    suspend fun getAllAddress(): List<AddressEntity>
    suspend fun insertAddress(address: AddressEntity)
    suspend fun insertAddresses(addresses:List<AddressEntity>)
    suspend fun getAddressesCounts(): Int
    suspend fun clearAddresses()
    /**
     * The result is nullable, so callers must handle an id with no stored address.
     */
    suspend fun getAddressFromId(id: Int): AddressEntity?
    suspend fun updateAddress(address: AddressEntity)
    suspend fun deleteAddressFromId(id: Int)
}
