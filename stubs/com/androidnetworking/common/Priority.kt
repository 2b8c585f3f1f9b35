/* Stand-in for Fast Android Networking's request priority. */
package com.androidnetworking.common

enum class Priority { LOW, MEDIUM, HIGH, IMMEDIATE }
