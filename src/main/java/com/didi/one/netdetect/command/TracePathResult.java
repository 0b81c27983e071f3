package com.didi.one.netdetect.command;

/**
 * Represents the result from a TracePath command.
 */
public class TracePathResult
{
}
