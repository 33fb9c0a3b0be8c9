package com.calraro.storage.entity

/**
 * The entity LocationDataBase lists for the album photos: AlbumPictureDao keeps them as
 * AlbumPictureEntity rows (album_picture_table, LocationDataBase_AutoMigration_10_11_Impl); sum counts
 * the pictures a map cluster holds.
 */
typealias AlbumClusterPicture = AlbumPictureEntity
