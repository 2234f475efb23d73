/*
 * Opens .xls or .xlsx files with Apache POI and reads the cell text. getExcel picks the workbook
 * class from the file extension. getSguOrder uses it to turn the first two columns of the second
 * sheet into an ordered key-value map. analyzeExcel prints every cell of the first sheet of a
 * given workbook.
 */
package com.elmelin.libbase.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.LinkedHashMap;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * excel文件操作工具类
 */
public class ExcelUtil {

    //读取第二个工作表前两列，遇到首列为空的行停止
    public static LinkedHashMap<String,String> getSguOrder(String fileName){
        // LinkedHashMap keeps row order. A repeated key overwrites its value but keeps its first
        // position.
        LinkedHashMap<String,String> result = new LinkedHashMap<>();
        Workbook workbook = getExcel(fileName);
        if(null == workbook){
            return result;
        }
        // Any exception, such as a missing sheet, a null row or a null cell, ends reading and
        // returns the rows gathered so far.
        try {
            Sheet sheet = workbook.getSheetAt(1);
            int rowNum = sheet.getLastRowNum();
            // Starts at 1, skipping row 0 as a header.
            for(int k = 1; k <= rowNum; k ++){
                Row row = sheet.getRow(k);
                String key = row.getCell(0).toString().trim();
                if(TextUtils.isEmpty(key))
                    return result;
                String value = row.getCell(1).toString().trim();
                result.put(key,value);
            }
        }catch (Exception e){

        }
        return result;
    }

    /**
     * 将excel表格转换成工作簿
     *
     * @return Workbook  工作簿
     */
    public static Workbook getExcel(String filePath) {

        File excel = new File(filePath); //文件对象
        if (excel.exists()) { //若该文件存在
            //文件类型
            String fileType = filePath.substring(filePath.lastIndexOf("."));

            Workbook workbook = null;
            // try-with-resources closes the stream after the workbook is built. Read errors are
            // printed and give null.
            try (FileInputStream inputStream = new FileInputStream(filePath)) {
                if (".xls".equals(fileType)) {
                    workbook = new HSSFWorkbook(inputStream);
                } else if (".xlsx".equals(fileType)) {
                    workbook = new XSSFWorkbook(inputStream);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return workbook;
        }
        return null;
    }

    public void analyzeExcel(Workbook workbook) {

        Sheet sheet = workbook.getSheetAt(0);
        //遍历excel每一行
        int rowStart = 0;
        //最后一行的下标，从0开始计数
        int rowEnd = sheet.getLastRowNum();
        for (int k = rowStart; k <= rowEnd; k++) {
            Row row = sheet.getRow(k);

            // getLastCellNum is one past the last cell index, so the loop visits every cell.
            // Missing cells print as "null", and rows are not separated by line breaks.
            short cellEnd = row.getLastCellNum();
            //遍历每一个单元格
            for (int n = 0; n < cellEnd; n++) {
                Cell cell = row.getCell(n);
                if (cell == null) {
                    System.out.print("null" + "     ");
                    continue;
                }
                System.out.print(cell.toString() + "     ");
            }
        }
    }
}
