/*
 * Wraps the address DAO from the LocationDataBase singleton so that every repository call runs its
 * DAO call inside runOnIO and turns any thrown error into a Timber debug log plus a fallback value
 * instead of an exception. Reads fall back to an empty list, null or 0, and writes simply return
 * on failure.
 */
package com.calraro.storage.repository.impl

import android.content.Context
import com.calraro.extension.runOnIO
import com.calraro.storage.dao.AddressDao
import com.calraro.storage.database.LocationDataBase
import com.calraro.storage.entity.AddressEntity
import com.calraro.storage.repository.AddressRepository
import timber.log.Timber

class AddressImpl(context: Context) : AddressRepository {

    /**
     * The DAO is obtained once, at construction, and shared by all methods of this instance.
     */
    private val dao: AddressDao = LocationDataBase.getInstance(context).addressDao()

    /**
     * An empty list is returned both for an empty table and for a failed query, so callers cannot
     * tell the two apart.
     */
    override suspend fun getAllAddress(): List<AddressEntity> {
        return runCatching {
            runOnIO { dao.getAllAddress() }
        }.onFailure {
            Timber.tag("LocationDataBaseTag:AddressImpl").d("getAllAddress error :${it.message}")
        }.getOrDefault(listOf())
    }

    /**
     * Null covers both a failed query and whatever null the DAO itself returns for that id.
     */
    override suspend fun getAddressFromId(id: Int): AddressEntity? {
        return runCatching {
            runOnIO { dao.getAddressFromId(id) }
        }.onFailure {
            Timber.tag("LocationDataBaseTag:AddressImpl").d("getAddressFromId error :${it.message}")
        }.getOrNull()
    }

    /**
     * Write failures are only logged here and never reach the caller, so a failed insert looks the
     * same as a successful one.
     */
    override suspend fun insertAddress(addressEntity: AddressEntity) {
        runCatching {
            runOnIO { dao.insertAddress(addressEntity) }
        }.onFailure {
            Timber.tag("LocationDataBaseTag:AlbumPictureImpl").d("insertAddress error :${it.message}")
        }
    }

    override suspend fun insertAddresses(list: List<AddressEntity>) {
        runCatching {
            runOnIO { dao.insertAddresses(list) }
        }.onFailure {
            Timber.tag("LocationDataBaseTag:AlbumPictureImpl").d("insertAddresses error :${it.message}")
        }
    }

    override suspend fun updateAddress(addressEntity: AddressEntity) {
        runCatching {
            runOnIO { dao.updateAddress(addressEntity) }
        }.onFailure {
            Timber.tag("LocationDataBaseTag:AlbumPictureImpl").d("updateAddress error :${it.message}")
        }
    }

    override suspend fun deleteAddressFromId(id: Int) {
        runCatching {
            runOnIO { dao.deleteAddressFromId(id) }
        }.onFailure {
            Timber.tag("LocationDataBaseTag:AlbumPictureImpl").d("deleteAddressFromId error :${it.message}")
        }
    }

    override suspend fun clearAddresses() {
        runCatching {
            runOnIO { dao.clearAddresses() }
        }.onFailure {
            Timber.tag("LocationDataBaseTag:AlbumPictureImpl").d("clearAddresses error :${it.message}")
        }
    }

    /**
     * A failed count reads as 0, the same as an empty table.
     */
    override suspend fun getAddressesCounts(): Int {
        return runCatching {
            runOnIO { dao.getAddressesCounts() }
        }.onFailure {
            Timber.tag("LocationDataBaseTag:AlbumPictureImpl").d("getAddressesCounts error :${it.message}")
        }.getOrDefault(0)
    }
}
