/*
 * Collects price, cooldown and speed through chained setters and turns them into a BlockConfig;
 * Settings uses one builder per configured entry.
 */
package org.syneto.stacker.config;

import java.util.Objects;

public class BlockConfigBuilder {

    /**
     * Every field defaults to zero, so an unset value gives a free block, no cooldown and a speed
     * of 0.
     */
    private double price = 0.00;
    private long cooldown = 0;
    private int speed = 0;

    public BlockConfigBuilder price(double price) {
        this.price = price;
        return this;
    }

    public BlockConfigBuilder cooldown(long cooldown) {
        this.cooldown = cooldown;
        return this;
    }

    public BlockConfigBuilder speed(int speed) {
        this.speed = speed;
        return this;
    }

    public BlockConfig build() {
        return new BlockConfig(price, cooldown, speed);
    }

    /**
     * Equality and hash cover the same three fields as BlockConfig, so two builders with identical
     * settings compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BlockConfigBuilder builder = (BlockConfigBuilder) o;
        return Double.compare(builder.price, price) == 0 &&
                cooldown == builder.cooldown &&
                speed == builder.speed;
    }

    @Override
    public int hashCode() {
        return Objects.hash(price, cooldown, speed);
    }

    @Override
    public String toString() {
        return "BlockConfigBuilder{" +
                "price=" + price +
                ", cooldown=" + cooldown +
                ", speed=" + speed +
                '}';
    }
}
