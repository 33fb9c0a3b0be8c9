/*
 * Empty marker type that bounds the `pushHandler` parameter of `Router`.
 */
package com.dorrerix.router.base.interfaces

interface IPushHandler
