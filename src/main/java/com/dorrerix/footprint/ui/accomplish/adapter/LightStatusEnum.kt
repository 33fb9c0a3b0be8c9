/*
 * Three constants with no fields or methods; their declaration order fixes each ordinal.
 */
package com.dorrerix.footprint.ui.accomplish.adapter

/**
 * 城市点亮状态：手动点亮、自动点亮、未点亮
 */
enum class LightStatusEnum {
    ManualLight,
    AutoLight,
    NotLight
}
