package com.elmelin.config.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The answer of a cloud-connected WiNet module to /upgrade/check: the packages it may install.
 */
public class WinetOnlineCheckBean implements Serializable {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements Serializable {
        /** "1" = forced update. */
        private String upgrade_strategy;
        /** "1" = blocks plant creation until installed. */
        private String block_flag;

        public String getUpgrade_strategy() {
            return upgrade_strategy;
        }

        public void setUpgrade_strategy(String upgrade_strategy) {
            this.upgrade_strategy = upgrade_strategy;
        }

        public String getBlock_flag() {
            return block_flag;
        }

        public void setBlock_flag(String block_flag) {
            this.block_flag = block_flag;
        }
    }
}
