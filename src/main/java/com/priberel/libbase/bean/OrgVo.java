package com.priberel.libbase.bean;

import java.io.Serializable;
import java.util.List;

/**
 * result_data of getOrgListByUserId: the organisations and the depth of the tree.
 */
public class OrgVo implements Serializable {
    private List<OrgPo> list;
    private int depth;

    public List<OrgPo> getList() { return list; }
    public void setList(List<OrgPo> list) { this.list = list; }
    public int getDepth() { return depth; }
    public void setDepth(int depth) { this.depth = depth; }
}
