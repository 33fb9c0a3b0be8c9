package com.calraro.storage.entity

/**
 * The entity LocationDataBase lists for the album photos: AlbumPictureDao keeps them as
 * AlbumPictureEntity rows (album, the table its queries name); sum counts
 * the pictures a map cluster holds.
 */
typealias AlbumClusterPicture = AlbumPictureEntity
