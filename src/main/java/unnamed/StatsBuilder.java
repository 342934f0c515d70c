package unnamed;

/**
 * Fluent builder over ClientStats. Every mutator calls ensureMutable() before writing to instance
 * and returns this so calls can be chained. Keep that order in any new setter.
 */
public final class StatsBuilder extends LiteMessageBuilder implements LiteMessageView {
    public StatsBuilder() {
        super(ClientStats.getDefaultInstance());
    }

    public final StatsBuilder setLongA(long value) {
        ensureMutable();
        ClientStats.setLongA((ClientStats) this.instance, value);
        return this;
    }

    public final StatsBuilder setLongB(long value) {
        ensureMutable();
        ClientStats.setLongB((ClientStats) this.instance, value);
        return this;
    }

    /**
     * Still writes the field despite being deprecated.
     */
    @Deprecated
    public final StatsBuilder setLongC(long l1) {
        ensureMutable();
        ClientStats.setLongC((ClientStats) this.instance, l1);
        return this;
    }

    public final StatsBuilder setLongD(long l1) {
        ensureMutable();
        ClientStats.setLongD((ClientStats) this.instance, l1);
        return this;
    }

    public final StatsBuilder setLongE(long l1) {
        ensureMutable();
        ClientStats.setLongE((ClientStats) this.instance, l1);
        return this;
    }

    public final StatsBuilder setLongF(long l1) {
        ensureMutable();
        ClientStats.setLongF((ClientStats) this.instance, l1);
        return this;
    }

    public final StatsBuilder setLongG(long l1) {
        ensureMutable();
        ClientStats.setLongG((ClientStats) this.instance, l1);
        return this;
    }

    public final StatsBuilder setLongH(long l1) {
        ensureMutable();
        ClientStats.setLongH((ClientStats) this.instance, l1);
        return this;
    }

    public final StatsBuilder setLongI(long l1) {
        ensureMutable();
        ClientStats.setLongI((ClientStats) this.instance, l1);
        return this;
    }

    public final StatsBuilder setBytesJ(StatsValue statsValue) {
        ensureMutable();
        ClientStats.setBytesJ((ClientStats) this.instance, statsValue);
        return this;
    }
    public final StatsBuilder setLongK(long l1) {
        ensureMutable();
        ClientStats.setLongK((ClientStats) this.instance, l1);
        return this;
    }

    public final StatsBuilder setLongL(long l1) {
        ensureMutable();
        ClientStats.setLongL((ClientStats) this.instance, l1);
        return this;
    }

    public final StatsBuilder setLongM(long l1) {
        ensureMutable();
        ClientStats.setLongM((ClientStats) this.instance, l1);
        return this;
    }

    public final StatsBuilder setLongN(long l1) {
        ensureMutable();
        ClientStats.setLongN((ClientStats) this.instance, l1);
        return this;
    }

    public final StatsBuilder setLongO(long l1) {
        ensureMutable();
        ClientStats.setLongO((ClientStats) this.instance, l1);
        return this;
    }

    public final StatsBuilder setLongP(long l1) {
        ensureMutable();
        ClientStats.setLongP((ClientStats) this.instance, l1);
        return this;
    }

    public final StatsBuilder setPayloadQ(StatsPayload statsPayload) {
        ensureMutable();
        ClientStats.setPayloadQ((ClientStats) this.instance, statsPayload);
        return this;
    }
    public final StatsBuilder setStringR(String data) {
        ensureMutable();
        ClientStats.setStringR((ClientStats) this.instance, data);
        return this;
    }

    public final StatsBuilder setBytesS(StatsValue statsValue) {
        ensureMutable();
        ClientStats.setBytesS((ClientStats) this.instance, statsValue);
        return this;
    }

    public final StatsBuilder setIntT(int count) {
        ensureMutable();
        ClientStats.setIntT((ClientStats) this.instance, count);
        return this;
    }

    public final StatsBuilder setIntU(int value) {
        ensureMutable();
        ClientStats.setIntU((ClientStats) this.instance, value);
        return this;
    }

    public final StatsBuilder setIntV(int l1) {
        ensureMutable();
        ClientStats.setIntV((ClientStats) this.instance, l1);
        return this;
    }

    public final StatsBuilder setIntW(int l1) {
        ensureMutable();
        ClientStats.setIntW((ClientStats) this.instance, l1);
        return this;
    }

    public final StatsBuilder setIntX(int l1) {
        ensureMutable();
        ClientStats.setIntX((ClientStats) this.instance, l1);
        return this;
    }

    public final StatsBuilder setIntY(int l1) {
        ensureMutable();
        ClientStats.setIntY((ClientStats) this.instance, l1);
        return this;
    }

    /**
     * Clears field Z instead of setting it. Like the setters, it returns this.
     */
    public final StatsBuilder clearZ() {
        ensureMutable();
        ClientStats.clearZ((ClientStats) this.instance);
        return this;
    }

    public final StatsBuilder setLongAa(long l1) {
        ensureMutable();
        ClientStats.setLongAa((ClientStats) this.instance, l1);
        return this;
    }

    public final StatsBuilder setStringBb(String data) {
        ensureMutable();
        ClientStats.setStringBb((ClientStats) this.instance, data);
        return this;
    }
    public final StatsBuilder setLongCc(long l1) {
        ensureMutable();
        ClientStats.setLongCc((ClientStats) this.instance, l1);
        return this;
    }

    public final StatsBuilder setLongDd(long l1) {
        ensureMutable();
        ClientStats.setLongDd((ClientStats) this.instance, l1);
        return this;
    }
    public final StatsBuilder setStringEe(String data) {
        ensureMutable();
        ClientStats.setStringEe((ClientStats) this.instance, data);
        return this;
    }

    public final StatsBuilder setStringFf(String data) {
        ensureMutable();
        ClientStats.setStringFf((ClientStats) this.instance, data);
        return this;
    }

    public final StatsBuilder setStringGg(String data) {
        ensureMutable();
        ClientStats.setStringGg((ClientStats) this.instance, data);
        return this;
    }

    public final StatsBuilder setLongHh(long l1) {
        ensureMutable();
        ClientStats.setLongHh((ClientStats) this.instance, l1);
        return this;
    }

    public final StatsBuilder setLongIi(long l1) {
        ensureMutable();
        ClientStats.setLongIi((ClientStats) this.instance, l1);
        return this;
    }

    public final StatsBuilder setLongJj(long l1) {
        ensureMutable();
        ClientStats.setLongJj((ClientStats) this.instance, l1);
        return this;
    }

    public final StatsBuilder setLongKk(long l1) {
        ensureMutable();
        ClientStats.setLongKk((ClientStats) this.instance, l1);
        return this;
    }

    public final StatsBuilder setStringLl(String data) {
        ensureMutable();
        ClientStats.setStringLl((ClientStats) this.instance, data);
        return this;
    }

    public final StatsBuilder setLongMm(long l1) {
        ensureMutable();
        ClientStats.setLongMm((ClientStats) this.instance, l1);
        return this;
    }

    public final StatsBuilder setLongNn(long l1) {
        ensureMutable();
        ClientStats.setLongNn((ClientStats) this.instance, l1);
        return this;
    }

    public final StatsBuilder setLongOo(long l1) {
        ensureMutable();
        ClientStats.setLongOo((ClientStats) this.instance, l1);
        return this;
    }

    public final StatsBuilder setLongOp(long l1) {
        ensureMutable();
        ClientStats.setLongOp((ClientStats) this.instance, l1);
        return this;
    }

    public final StatsBuilder setStringP(String data) {
        ensureMutable();
        ClientStats.setStringP((ClientStats) this.instance, data);
        return this;
    }

    public final StatsBuilder setBoolP(boolean value) {
        ensureMutable();
        ClientStats.setBoolP((ClientStats) this.instance, value);
        return this;
    }

    public final StatsBuilder setStringQq(String data) {
        ensureMutable();
        ClientStats.setStringQq((ClientStats) this.instance, data);
        return this;
    }

    public final StatsBuilder setLongR(long l1) {
        ensureMutable();
        ClientStats.setLongR((ClientStats) this.instance, l1);
        return this;
    }

    public final StatsBuilder setLongRr(long l1) {
        ensureMutable();
        ClientStats.setLongRr((ClientStats) this.instance, l1);
        return this;
    }

    public final StatsBuilder setLongS(long l1) {
        ensureMutable();
        ClientStats.setLongS((ClientStats) this.instance, l1);
        return this;
    }

    public final StatsBuilder setLongSs(long l1) {
        ensureMutable();
        ClientStats.setLongSs((ClientStats) this.instance, l1);
        return this;
    }

    public final StatsBuilder setLongTt(long l1) {
        ensureMutable();
        ClientStats.setLongTt((ClientStats) this.instance, l1);
        return this;
    }

    public final StatsBuilder setLongU(long l1) {
        ensureMutable();
        ClientStats.setLongU((ClientStats) this.instance, l1);
        return this;
    }

    public final StatsBuilder setStringUu(String data) {
        ensureMutable();
        ClientStats.setStringUu((ClientStats) this.instance, data);
        return this;
    }

    public final StatsBuilder setStringVv(String data) {
        ensureMutable();
        ClientStats.setStringVv((ClientStats) this.instance, data);
        return this;
    }

    public final StatsBuilder setLongW(long l1) {
        ensureMutable();
        ClientStats.setLongW((ClientStats) this.instance, l1);
        return this;
    }

    public final StatsBuilder setLongWw(long l1) {
        ensureMutable();
        ClientStats.setLongWw((ClientStats) this.instance, l1);
        return this;
    }

    public final StatsBuilder setLongXx(long l1) {
        ensureMutable();
        ClientStats.setLongXx((ClientStats) this.instance, l1);
        return this;
    }

    public final StatsBuilder setLongY(long l1) {
        ensureMutable();
        ClientStats.setLongY((ClientStats) this.instance, l1);
        return this;
    }

    public final StatsBuilder setLongZ(long l1) {
        ensureMutable();
        ClientStats.setLongZ((ClientStats) this.instance, l1);
        return this;
    }

    /**
     * Starts from the same default instance as the no-argument constructor.
     */
    public StatsBuilder(StatsBuilderAccess access) {
        super(ClientStats.getDefaultInstance());
    }
}
