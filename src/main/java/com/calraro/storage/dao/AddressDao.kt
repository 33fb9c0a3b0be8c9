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
    @Query("select * from address")
    suspend fun getAllAddress(): List<AddressEntity>

    @Query("delete from address where id = :id")
    suspend fun deleteAddressFromId(id: Int)
    @Update
    suspend fun updateAddress(addressEntity: AddressEntity)
    @Query("select * from address where id = :id")
    suspend fun getAddressFromId(id: Int): AddressEntity
    @Query("delete from address")
    suspend fun clearAddresses()
    @Query("SELECT count(*) FROM address")
    suspend fun getAddressesCounts() : Int
}
