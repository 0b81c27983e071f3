/*
 * Declares Config as an empty class with no fields, methods or constructor parameters.
 */
package com.zenvinia.onecar.utils

class Config {
}
