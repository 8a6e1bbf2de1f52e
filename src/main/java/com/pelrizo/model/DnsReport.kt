package com.pelrizo.model

class DnsReport
