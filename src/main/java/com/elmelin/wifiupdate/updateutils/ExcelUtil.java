package com.elmelin.wifiupdate.updateutils;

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

public class ExcelUtil {
    /**
     * For sgu file, get the mapping of inner_code in the excel file
     *
     * @param filepath The specified path to the workbook
     * @return Map<String, String> the mapping of the inner_code to the file_name
     */
    public static LinkedHashMap<String, String> getSguOrder(String filepath) {
        LinkedHashMap<String, String> nameAndCode = new LinkedHashMap<>();
        Workbook wb = getExcel(filepath);

        if (wb == null) {
            return nameAndCode;
        }
        try {

            // sheet at index 1
            Sheet sheet = wb.getSheetAt(1);

            int rowLen = sheet.getLastRowNum();
            Row row;

            for (int i = 1; i <= rowLen; i++) {
                row = sheet.getRow(i);

                String inner_code = row.getCell(0).toString().trim();
                if (TextUtils.isEmpty(inner_code)) {
                    break;
                }

                String file_name = row.getCell(1).toString().trim();
                nameAndCode.put(inner_code, file_name);
            }

        } catch (Exception e) {
        }
        return nameAndCode;
    }


    /**
     * get the excel file by specified path
     *
     * @param filepath The specified path to the workbook
     * @return Workbook The workbook, or null if it can't be read
     */
    public static Workbook getExcel(String filepath) {
        Workbook wb = null;
        File file_excel = new File(filepath);
        if (file_excel.exists()) // get the excel file
        {
            String suffix = filepath.substring(filepath.lastIndexOf(".")); // get the file type
            try (FileInputStream fis = new FileInputStream(filepath)) {
                if (".xls".equals(suffix)) {
                    wb = new HSSFWorkbook(fis);
                } else if (".xlsx".equals(suffix)) {
                    wb = new XSSFWorkbook(fis);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return wb;
    }

    /**
     * Print the cells of the first worksheet
     */
    public void analyzeExcel(Workbook wb) {
        String temp = "";
        Sheet sheet = wb.getSheetAt(0);

        short cellSum;
        int rowSum = sheet.getLastRowNum(); // get sum of rows

        for (int i = 0; i <= rowSum; i++) {
            cellSum = sheet.getRow(i).getLastCellNum();
            Row row = sheet.getRow(i);
            for (int j = 0; j < cellSum; j++) {
                Cell cell = row.getCell(j);
                if (cell == null) {
                    System.out.print("null     ");
                    continue;
                }
                temp = cell.toString();
                System.out.print(temp + "     ");
            }
        }
    }
}
