package com.didichuxing.carface.report;

public interface LoggerConstant {
}
