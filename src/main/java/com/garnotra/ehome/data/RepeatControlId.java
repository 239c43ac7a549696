/*
 * Models a nested JSON shape, a Data object holding a list of entries that each carry one
 * controlId string as in the sample, and callers reach an id through
 * getData().getControlId().get(i).getControlId().
 */
package com.garnotra.ehome.data;

import java.util.List;

/**
 * 判断选取的插座是否与之前有控制设备具有重合性
 */
public class RepeatControlId {

    /**
     * Data : {"controlId":[{"controlId":"94533"}]}
     */

    private DataEntity Data;

    public void setData(DataEntity Data) {
        this.Data = Data;
    }

    /**
     * Each getter in this chain returns whatever reference was stored, which is null until it is
     * set. The call chain therefore needs a null check at every level.
     */
    public DataEntity getData() {
        return Data;
    }

    public static class DataEntity {
        private List<ControlIdEntity> controlId;

        public void setControlId(List<ControlIdEntity> controlId) {
            this.controlId = controlId;
        }

        public List<ControlIdEntity> getControlId() {
            return controlId;
        }

        public static class ControlIdEntity {
            private String controlId;

            public void setControlId(String controlId) {
                this.controlId = controlId;
            }

            public String getControlId() {
                return controlId;
            }
        }
    }
}
