/*
 * Holds the raw output and error text of one ping run. At construction it derives the resolved IP,
 * the count of replies, the count of lost packets out of the expected total, and the mean reply
 * time. PingParse extracts the IP and per-reply times from the text. The results are only read
 * through getters afterwards.
 */
package com.didi.one.netdetect.command;

import android.text.TextUtils;

import com.didi.one.netdetect.util.PingParse;

import java.util.List;

public class PingResult
{
    private String normalValue;
    private String errValue;
    private String ip;
    private int totalCount;
    private int sucCount;
    private int failCount;
    /**
     * -1 means no reply time is available, either because the output was empty or because no times
     * were parsed.
     */
    private float averageTime;

    public PingResult(int totalCount,String normalValue, String errValue)
    {
        this.normalValue = normalValue;
        this.errValue = errValue;
        this.totalCount = totalCount;
        // Empty or null output means nothing can be parsed: every expected packet counts as
        // failed, sucCount stays 0 and the IP becomes an empty string.
        if (TextUtils.isEmpty(this.normalValue))
        {
            ip = "";
            averageTime = -1.0f;
            failCount = totalCount;
        }
        else
        {
            parseOutput();
        }
    }

    /**
     * 从ping输出中解析ip和每次回包的耗时，并计算平均耗时
     */
    private void parseOutput()
    {
        ip = PingParse.parseIp(normalValue);
        List<String> allTime = PingParse.parseTimes(normalValue);
        // Each time string PingParse finds counts as one reply; for example, totalCount 4 with 3
        // times gives sucCount 3 and failCount 1.
        this.sucCount = allTime.size();
        failCount = this.totalCount - sucCount;
        if (this.sucCount == 0)
        {
            averageTime = -1.0f;
        }
        else
        {
            float totalTime = 0;
            for (String time : allTime)
            {
                try{
                    // A time that fails to parse adds nothing to the sum but is still counted in
                    // sucCount. For example, "10", "20" and "x" give 30 / 3 = 10.
                    totalTime += Float.parseFloat(time);
                } catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }
            }
            averageTime = totalTime / this.sucCount;
        }
    }

    public final String getNormalValue()
    {
        return normalValue;
    }

    public final String getIp()
    {
        return ip;
    }

    public final int getSucCount()
    {
        return sucCount;
    }

    public final int getFailCount()
    {
        return failCount;
    }

    public final float getAverageTime()
    {
        return averageTime;
    }

    public final int getTotalCount()
    {
        return totalCount;
    }

    public final boolean isSuccess()
    {
        // Needs non-empty output and at least one reply; errValue plays no part.
        return !TextUtils.isEmpty(normalValue) && sucCount > 0;
    }

    public final String getErrValue()
    {
        return errValue;
    }

    @Override
    public String toString()
    {
        return "PingResult{" +
                "normalValue='" + normalValue + '\'' +
                ", errValue='" + errValue + '\'' +
                ", ip='" + ip + '\'' +
                ", totalCount=" + totalCount +
                ", sucCount=" + sucCount +
                ", failCount=" + failCount +
                ", averageTime=" + averageTime +
                '}';
    }
}
