/*
 * Holds the parsed unit-parameter response: result, message, version and groups of unit targets,
 * each with name, id and accuracy. Every level is Serializable.
 */
package net.telvonix.mdzhaj.ui.power.index.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 机组参数接口返回实体类
 */

public class UnitParamsResp implements Serializable {

    public List<UnitParams> rows;
    public String result;
    public String msg;
    public String version;

    public class UnitParams implements Serializable{
        public String typename;
        public List<UnitTarget> childs;
        public class UnitTarget implements Serializable{
            public String name;
            public String id;
            public String accuracy;
        }
    }
}
