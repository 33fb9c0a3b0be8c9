package com.calraro.storage.entity

/**
 * The entity LocationDataBase lists for the processed points: FootPointsDao keeps them as
 * FootPointEntity rows (footpoint, the table its queries name).
 */
typealias FootPointsEntity = FootPointEntity
