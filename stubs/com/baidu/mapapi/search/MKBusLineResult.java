package com.baidu.mapapi.search;

/** Stand-in for the Baidu map SDK's MKBusLineResult (no registry serves the SDK): the stand-in search never answers with one. */
public class MKBusLineResult {
}
