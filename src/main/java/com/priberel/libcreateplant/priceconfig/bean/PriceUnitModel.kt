/*
 * Fastjson reads and writes these properties under the snake_case keys code_name and code_value.
 */
package com.priberel.libcreateplant.priceconfig.bean

import com.alibaba.fastjson.annotation.JSONField

data class PriceUnitModel(
    @JSONField(name = "code_name") var codeName: String,
    @JSONField(name = "code_value") var codeValue: String,
)
