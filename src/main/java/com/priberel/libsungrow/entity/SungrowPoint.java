/*
 * Builds four static lists of PointPo entries, one per device kind named in the Chinese comment
 * above each list, where each entry passes three strings: a numeric code, a Chinese label and a
 * unit, empty where the quantity has none. Each list is an anonymous ArrayList subclass filled by
 * its instance initializer, so entries exist once the class loads and sit in the order written.
 * The fields are public, static and not final, so any caller can reassign or edit them and every
 * reader in the process sees the change.
 */
package com.priberel.libsungrow.entity;

import com.priberel.libsungrow.entity.po.PointPo;

import java.util.ArrayList;
import java.util.List;

public class SungrowPoint {
	
	
	//逆变器
	public static List<PointPo> INVERTER = new ArrayList<PointPo>() {{
		// 26 entries whose codes are not in numeric order, so anything iterating this list gets
		// the written order, not a sorted one.
		add(new PointPo("1", "日发电量", "kWh"));
		add(new PointPo("2", "总发电量", "kWh"));
		add(new PointPo("24", "有功功率", "kW"));
		add(new PointPo("5", "直流电压1", "V"));
		add(new PointPo("6", "直流电流1", "A"));
		add(new PointPo("7", "直流电压2", "V"));
		add(new PointPo("8", "直流电流2", "A"));
		// Code 10 is added before 9 and 46 before 45, so for the third and fourth pairs the
		// current entry precedes the voltage entry, the reverse of the first two pairs.
		add(new PointPo("10", "直流电流3", "A"));
		add(new PointPo("9", "直流电压3", "V"));
		add(new PointPo("46", "直流电流4", "A"));
		add(new PointPo("45", "直流电压4", "V"));
		add(new PointPo("14", "总直流功率", "kW"));
		add(new PointPo("18", "UA", "V"));
		add(new PointPo("19", "UB", "V"));
		add(new PointPo("20", "UC", "V"));
		add(new PointPo("21", "IA", "A"));
		add(new PointPo("22", "IB", "A"));
		add(new PointPo("23", "IC", "A"));
		add(new PointPo("15", "AB线电压", "V"));
		add(new PointPo("16", "BC线电压", "V"));
		add(new PointPo("17", "CA线电压", "V"));
		add(new PointPo("25", "无功功率", "kW"));
		add(new PointPo("26", "功率因数", ""));
		add(new PointPo("27", "电网频率", "Hz"));
		add(new PointPo("4", "机内空气温度", "℃"));
		add(new PointPo("28", "逆变器转换效率", "%"));
	}};

	//电表
	public static List<PointPo> ELECTRICITY_METER = new ArrayList<PointPo>() {{
		// 17 entries; the three line voltages, codes 8003 to 8005, are listed before the phase
		// voltages 8000 to 8002 despite their higher codes.
		add(new PointPo("8003", "AB线电压", "V"));
		add(new PointPo("8004", "BC线电压", "V"));
		add(new PointPo("8005", "CA线电压", "V"));
		add(new PointPo("8000", "A相电压", "V"));
		add(new PointPo("8001", "B相电压", "V"));
		add(new PointPo("8002", "C相电压", "V"));
		add(new PointPo("8006", "A相电流", "A"));
		add(new PointPo("8007", "B相电流", "A"));
		add(new PointPo("8008", "C相电流", "A"));
		add(new PointPo("8018", "有功功率", "kW"));
		add(new PointPo("8022", "无功功率", "kW"));
		add(new PointPo("8014", "功率因数", ""));
		add(new PointPo("8064", "频率", "Hz"));
		add(new PointPo("8030", "正向有功电度", "kWh"));
		add(new PointPo("8031", "反向有功电度", "kWh"));
		add(new PointPo("8032", "正向无功电度", "kWh"));
		add(new PointPo("8033", "反向无功电度", "kWh"));
	}};

	//环境仪
	public static List<PointPo> Environment_Instrument = new ArrayList<PointPo>() {{
		// 6 entries; code 2002 is added before 2001, so list order again differs from code order.
		add(new PointPo("2002", "平面总辐射量", "Wh/m2"));
		add(new PointPo("2001", "平面日辐射量", "Wh/m2"));
		add(new PointPo("2003", "平面瞬时辐照", "Wh/m2"));
		add(new PointPo("2009", "环境温度", "℃"));
		add(new PointPo("2010", "组件温度", "℃"));
		add(new PointPo("2016", "风速", "m/s"));
	}};

	//汇流箱
	public static List<PointPo> JUNCTION_BOX = new ArrayList<PointPo>() {{
				// 37 entries: five summary values, then 32 per-channel currents whose codes run
				// consecutively, so channel n has code 1008 + n, for example channel 1 is 1009 and
				// channel 32 is 1040.
				add(new PointPo("1001", "直流母线电压", "V"));
				add(new PointPo("1002", "机内温度", "℃"));
				add(new PointPo("1512", "汇流箱最大电流", "A"));
				add(new PointPo("1005", "总直流电流", "A"));
				add(new PointPo("1006", "总直流功率", "kW"));
				add(new PointPo("1009", "第1路电流", "A"));
				add(new PointPo("1010", "第2路电流", "A"));
				add(new PointPo("1011", "第3路电流", "A"));
				add(new PointPo("1012", "第4路电流", "A"));
				add(new PointPo("1013", "第5路电流", "A"));
				add(new PointPo("1014", "第6路电流", "A"));
				add(new PointPo("1015", "第7路电流", "A"));
				add(new PointPo("1016", "第8路电流", "A"));
				add(new PointPo("1017", "第9路电流", "A"));
				add(new PointPo("1018", "第10路电流", "A"));
				add(new PointPo("1019", "第11路电流", "A"));
				add(new PointPo("1020", "第12路电流", "A"));
				add(new PointPo("1021", "第13路电流", "A"));
				add(new PointPo("1022", "第14路电流", "A"));
				add(new PointPo("1023", "第15路电流", "A"));
				add(new PointPo("1024", "第16路电流", "A"));
				add(new PointPo("1025", "第17路电流", "A"));
				add(new PointPo("1026", "第18路电流", "A"));
				add(new PointPo("1027", "第19路电流", "A"));
				add(new PointPo("1028", "第20路电流", "A"));
				add(new PointPo("1029", "第21路电流", "A"));
				add(new PointPo("1030", "第22路电流", "A"));
				add(new PointPo("1031", "第23路电流", "A"));
				add(new PointPo("1032", "第24路电流", "A"));
				add(new PointPo("1033", "第25路电流", "A"));
				add(new PointPo("1034", "第26路电流", "A"));
				add(new PointPo("1035", "第27路电流", "A"));
				add(new PointPo("1036", "第28路电流", "A"));
				add(new PointPo("1037", "第29路电流", "A"));
				add(new PointPo("1038", "第30路电流", "A"));
				add(new PointPo("1039", "第31路电流", "A"));
				add(new PointPo("1040", "第32路电流", "A"));
	}};
}
