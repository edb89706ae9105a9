/*
 * Wraps Baidu MyLocationData so a location fix can be described with app types. The nested Builder
 * passes each setter to the SDK builder and wraps the result when build is called. The constructor
 * is package-private, so code outside this package gets instances only through the Builder.
 */
package cn.weldetro.merchant.map.model;

import com.baidu.mapapi.map.MyLocationData;

public class RrkdLocationData {
    MyLocationData myLocationData;

    RrkdLocationData(MyLocationData myLocationData) {
        this.myLocationData = myLocationData;
    }

    /**
     * Each setter returns this builder so calls chain. Values left unset keep whatever
     * MyLocationData.Builder gives them by default.
     */
    public static class Builder {
        private MyLocationData.Builder mBuilder;

        public Builder() {
            mBuilder = new MyLocationData.Builder();
        }

        public Builder latitude(double latitude) {
            mBuilder.latitude(latitude);
            return this;
        }

        public Builder longitude(double longitude) {
            mBuilder.longitude(longitude);
            return this;
        }

        public Builder speed(float speed) {
            mBuilder.speed(speed);
            return this;
        }

        public Builder direction(float direction) {
            mBuilder.direction(direction);
            return this;
        }

        public Builder accuracy(float accuracy) {
            mBuilder.accuracy(accuracy);
            return this;
        }

        public Builder satellitesNum(int satellitesNum) {
            mBuilder.satellitesNum(satellitesNum);
            return this;
        }

        public RrkdLocationData build() {
            return new RrkdLocationData(mBuilder.build());
        }
    }
}
