/*
 * Empty base type that the annotation parameter scope classes extend.
 */
package com.calraro.map.params

abstract class AnnotationParams {

}
