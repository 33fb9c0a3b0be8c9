/*
 * Empty marker type. The values in `RouterPush`'s reflected route map are classes of this type.
 */
package com.dorrerix.router.base.interfaces

interface IRouter
