package com.calraro.storage.entity

/**
 * The entity LocationDataBase lists for the recorded days: DateDao keeps them as DateEntity rows
 * (date, the table its queries name).
 */
typealias DateTypeEntity = DateEntity
