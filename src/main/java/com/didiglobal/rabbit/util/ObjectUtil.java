package com.didiglobal.rabbit.util;

public class ObjectUtil {

}
