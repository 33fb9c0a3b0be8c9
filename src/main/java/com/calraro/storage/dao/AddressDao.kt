/*
 * Room access to address_table: single and batch inserts, a full read, lookup, update and delete
 * by id, a full clear and a row count. All of them are suspend functions, so they are called from
 * coroutines.
 */
package com.calraro.storage.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.calraro.storage.entity.AddressEntity

@Dao
interface AddressDao {
    @Insert
    suspend fun insertAddress(addressEntity: AddressEntity)
    @Insert
    suspend fun insertAddresses(list: List<AddressEntity>)
    @Query("select * from address_table")
    suspend fun getAllAddress(): List<AddressEntity>

    @Query("delete from address_table where id = :id")
    suspend fun deleteAddressFromId(id: Int)
    @Update
    suspend fun updateAddress(addressEntity: AddressEntity)
    @Query("select * from address_table where id = :id")
    suspend fun getAddressFromId(id: Int): AddressEntity
    @Query("delete from address_table")
    suspend fun clearAddresses()
    @Query("SELECT count(*) FROM address_table")
    suspend fun getAddressesCounts() : Int
}
