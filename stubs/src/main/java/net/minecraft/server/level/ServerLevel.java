// Minecraft 替身：服务器端的世界，只有一天中的时间
package net.minecraft.server.level;

public class ServerLevel {
    private long dayTime;

    /** 是否客户端：服务器端总是 false */
    public boolean m_5776_() {
        return false;
    }

    /** 世界时间（tick） */
    public long m_46468_() {
        return dayTime;
    }

    /**
     * Time changes only through this setter here, whereas the game also advances it every tick.
     */
    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }
}
