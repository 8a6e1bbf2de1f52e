package com.pelrizo.model

class SupervisorConfig
