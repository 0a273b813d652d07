/*
 * Stand-in for the Baidu search SDK (reverse geocoding is a map service that can't be had here).
 */
package com.baidu.mapapi.search;

public class MKWalkingRouteResult {
}
